package net.ralrolin.resourcedefs.customfield;

import org.apache.hadoop.io.Writable;
import org.dom4j.Element;

/**
 * Custom fields describe customized auxiliary information for resource
 * definitions. The custom field definition contains a name attribute and an
 * optional descriptive element text element. The elements can be arranged
 * into trees of elements by using the customGroupField element.
 *
 */
public interface ICustomField extends Writable {

    /**
     * Names need not be unique within a list; holders look fields up by name and return every
     * match.
     */
    public String getName();

    /**
     * indentPrefix is the whitespace at this element's nesting level, used to indent nested
     * children.
     */
    public Element createElement(String indentPrefix);

}
