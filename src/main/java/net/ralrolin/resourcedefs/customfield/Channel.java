/*
 * Maps each channel to the string used in the channel attribute of custom field XML; lookup scans
 * every constant and returns null when none matches.
 */
package net.ralrolin.resourcedefs.customfield;

public enum Channel {
    ENT_FILES("entFiles"), ENT_PROJECTS("entProjects"), ENT_SCM_COMMENTS("entScmComments");

    private String _value;

    Channel(String value) {
        _value = value;
    }

    public String getValue() {
        return _value;
    }

    public static Channel lookup(String value) {

        for (Channel channel : Channel.values()) {

            if (channel.getValue().equals(value)) {
                return (channel);
            }
        }

        return (null);

    }
}
