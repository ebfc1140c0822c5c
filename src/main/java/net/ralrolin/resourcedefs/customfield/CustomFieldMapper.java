/*
 * Converts between custom field XML and ICustomField objects. fromXml wraps a fragment of sibling
 * field elements in a synthetic root, parses it with dom4j and passes the root to fromElement,
 * which runs convertElement on each child. convertElement picks the field class by element name
 * and recurses into group elements. toXml goes the other way: it concatenates each field's own
 * element, so its output is again a rootless fragment that fromXml accepts.
 */
package net.ralrolin.resourcedefs.customfield;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CustomFieldMapper {

    /**
     * The extra root lets several top-level fields parse as one document, and an empty string
     * yields an empty list. Unchecked exceptions pass through unchanged, while checked ones from
     * parsing, dates or URLs are wrapped in RuntimeException.
     */
    public static List<ICustomField> fromXml(String customFieldsXml) {

        try {

            Document document = DocumentHelper.parseText("<customFields>" + customFieldsXml + "</customFields>");
            Element rootElement = document.getRootElement();

            return (fromElement(rootElement));

        } catch (RuntimeException e) {

            throw (e);

        } catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    @SuppressWarnings("unchecked")
    public static List<ICustomField> fromElement(Element rootElement) throws ParseException, MalformedURLException {

        // Only child elements are visited, so whitespace text between fields, such as the
        // indentation CustomGroupField writes, is ignored.
        List<Element> elements = rootElement.elements();
        List<ICustomField> fields = new ArrayList<ICustomField>();

        for (Element element : elements) {

            fields.add(convertElement(element));

        }

        return (fields);

    }

    public static String toXml(List<ICustomField> customFields) {

        StringBuilder customFieldsXml = new StringBuilder();

        for (ICustomField customField : customFields) {

            // Each top-level field starts at an empty indent, so the children of a group come out
            // indented by four spaces.
            customFieldsXml.append(customField.createElement("").asXML());

        }

        return (customFieldsXml.toString());

    }

    public static ICustomField convertElement(Element element) throws ParseException, MalformedURLException {

        String name = element.getName();

        if (name.equals("customTextField")) {

            return (new CustomTextField(element.attributeValue("name"),
                    element.attributeValue("keyword"), element.getText()));

        } else if (name.equals("customDateField")) {

            return (new CustomDateField(element.attributeValue("name"),
                    CustomDateField.parseUtc(element.getText())));

        } else if (name.equals("customUrlField")) {

            // An href attribute wins. Without one, the element text serves as both the URL and the
            // display text, and text that is not a valid URL throws MalformedURLException.
            String href = element.attributeValue("href");

            if (href == null) {
                // alternate versions where the href is the elements text
                href = element.getText();
            }

            return (new CustomUrlField(element.attributeValue("name"),
                    new URL(href), element.getText()));

        } else if (name.equals("customLinkField")) {

            String href = element.attributeValue("href");

            if (href == null) {
                // alternate versions where the href is the elements text
                href = element.getText();
            }

            // Channel.lookup gives null for a missing or unknown channel attribute, and the link
            // and query constructors then throw NullPointerException.
            return (new CustomLinkField(element.attributeValue("name"), href,
                    Channel.lookup(element.attributeValue("channel")), element
                            .getText()));

        } else if (name.equals("customQueryField")) {

            String query = element.attributeValue("query");

            if (query == null) {
                // alternate versions where the query is the elements text
                query = element.getText();
            }

            return (new CustomQueryField(element.attributeValue("name"), query,
                    Channel.lookup(element.attributeValue("channel")), element
                            .getText()));

        } else if (name.equals(CustomGroupField.ELEMENT_NAME)) {

            CustomGroupField customGroupField =
                    new CustomGroupField(element.attributeValue("name"));

            @SuppressWarnings("unchecked")
            List<Element> subElements = element.elements();

            for (Element subElement : subElements) {

                customGroupField.addCustomField(convertElement(subElement));

            }

            return (customGroupField);

        } else {

            // Any other element name, at top level or inside a group, aborts the whole conversion.
            throw new RuntimeException("Unknown custom field " + name);

        }

    }

}
