/*
 * Declares server parameters that are matched by name. Label and class_name are marked required,
 * while parameter is optional and starts as null.
 */
package ads.mediation.config;

import ads.mediation.adapter.MediationServerParameters;

public final class ConfigItem extends MediationServerParameters {

    @MediationServerParameters.Parameter(name = "label", required = true)
    public String label;

    @MediationServerParameters.Parameter(name = "class_name", required = true)
    public String className;

    @MediationServerParameters.Parameter(name = "parameter", required = false)
    public String parameter = null;

}
