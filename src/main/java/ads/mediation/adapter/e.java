package ads.mediation.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Server parameters of a mediation adapter. Each public field marked with b(name, required) takes the
 * value of that name from the server's options when load runs.
 */
public abstract class e {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface b {
        String name();

        boolean required() default true;
    }

    /**
     * A required option was missing from the server's options.
     */
    public static final class MappingException extends Exception {
        public MappingException(String message) {
            super(message);
        }
    }

    /**
     * Sets every marked field from options. Options with no field are ignored; a marked field with no
     * option keeps its value, unless it is required: then this throws, naming every missing one.
     */
    public void load(Map<String, String> options) throws MappingException {
        Map<String, Field> fields = new HashMap<>();
        for (Field field : getClass().getFields()) {
            b parameter = field.getAnnotation(b.class);
            if (parameter != null) {
                fields.put(parameter.name(), field);
            }
        }
        for (Map.Entry<String, String> option : options.entrySet()) {
            Field field = fields.remove(option.getKey());
            if (field != null) {
                try {
                    field.set(this, option.getValue());
                } catch (IllegalAccessException | IllegalArgumentException ex) {
                    f.h.b.b.c.n.b.m3("Server option \"" + option.getKey() + "\" could not be set", ex);
                }
            }
        }
        StringBuilder missing = new StringBuilder();
        for (Field field : fields.values()) {
            b parameter = field.getAnnotation(b.class);
            if (parameter.required()) {
                if (missing.length() > 0) {
                    missing.append(", ");
                }
                missing.append(parameter.name());
            }
        }
        if (missing.length() > 0) {
            throw new MappingException("Required server option(s) missing: " + missing);
        }
    }
}
