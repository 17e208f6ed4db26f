package ads.mediation.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Server parameters of a mediation adapter: each public field marked with Parameter(name, required) stands
 * for the server option of that name.
 */
public abstract class MediationServerParameters {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Parameter {
        String name();

        boolean required() default true;
    }
}
