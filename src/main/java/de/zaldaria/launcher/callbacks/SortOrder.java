/*
 * Two launcher sort orders, each carrying its own name as a string value for storage.
 */
package de.zaldaria.launcher.callbacks;

public enum SortOrder {
    ALPHABETICALLY("ALPHABETICALLY"), INSTALLATION_DATE("INSTALLATION_DATE");

    private String value;

    SortOrder(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Any value other than ALPHABETICALLY, including null or unknown text, maps to
     * INSTALLATION_DATE.
     */
    public static SortOrder fromValue(String value) {
        if (ALPHABETICALLY.getValue().equals(value)) {
            return ALPHABETICALLY;
        } else {
            return INSTALLATION_DATE;
        }
    }}
