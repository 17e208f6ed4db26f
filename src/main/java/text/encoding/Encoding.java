/*
 * Wraps a non-null encoding name as a value object whose equality, hash and text form depend only
 * on that name.
 */
package text.encoding;

public final class Encoding {

    public final String name;

    public Encoding(final String name) {
        // Rejecting null here lets equals and hashCode use name without checks.
        if (name == null) {
            throw new NullPointerException("name is null");
        } else {
            this.name = name;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Encoding)) {
            return false;
        } else {
            return name.equals(((Encoding) obj).name);
        }
    }

    @Override
    public int hashCode() {
        // Mixes the name's hash with a fixed constant, so equal names give equal hashes, as equals
        // requires.
        return 1000003 ^ name.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
