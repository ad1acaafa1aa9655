/*
 * Read once, when the class is first loaded; setting the property later does not change BASE_URL.
 */
package net.melsavo.company.bases;

/** Where the company's API is: the system property "api.base.url", by default this machine. */
public final class ApiConfig {
    public static final String BASE_URL = System.getProperty("api.base.url", "http://127.0.0.1:8080");

    private ApiConfig() {
    }
}
