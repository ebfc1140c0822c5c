package net.ralrolin.resourcedefs.customfield;

import java.util.List;

/**
 * Something that owns an ordered list of custom fields, such as a group field.
 */
public interface ICustomFieldHolder {
    public List<ICustomField> getCustomFields();

    public void addCustomField(ICustomField customField);

    /**
     * Get a list of all the custom fields with the given name
     *
     * @return List of custom fields with the given name.
     */
    public List<ICustomField> getCustomFields(String name);

}
