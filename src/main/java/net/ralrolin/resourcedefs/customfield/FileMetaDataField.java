package net.ralrolin.resourcedefs.customfield;

/**
 * This class defines the fields that are used to store metadata about source
 * code files that is managed by a scm system.
 *
 */
public class FileMetaDataField {

    /**
     * Name of the field from which last modification author is stored.
     */
    public static final String LAST_MODIFY_AUTHOR = "lastChangedAuthor";

    /**
     * Name of the field from which last modification date is stored.
     */
    public static final String LAST_MODIFY_DATE = "lastChangedDate";

}
