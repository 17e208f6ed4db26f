package ads.mediation.config;

import ads.mediation.adapter.e;

public final class ConfigItem extends e {

    @e.b(name = "label", required = true)
    public String label;

    @e.b(name = "class_name", required = true)
    public String className;

    /**
     * This field is not required, so it may stay at its null default.
     */
    @e.b(name = "parameter", required = false)
    public String parameter = null;

}
