// Stand-in for the Facebook SDK (no such class in the real SDK): the one account the sign-in
// stand-in signs in. Read from stubs/facebook.properties (relative to the working directory);
// each key can be overridden by a system property of the same name, e.g. -Dfacebook.id=...
package com.facebook;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StubAccount {

    private static final String FILE = "stubs/facebook.properties";

    private StubAccount() {
    }

    /**
     * The value of facebook.KEY (id, link, picture, first_name, last_name, email, gender, token),
     * or "" when neither the system properties nor the file give one. The token defaults to
     * "token-" + id, and a picture given as a plain file path becomes a file: URL.
     */
    public static String get(String key) {
        String value = System.getProperty("facebook." + key, load().getProperty("facebook." + key, ""));
        if (key.equals("token") && value.isEmpty()) {
            value = "token-" + get("id");
        }
        if (key.equals("picture") && !value.isEmpty() && !value.contains("://")) {
            value = new File(value).getAbsoluteFile().toURI().toString();
        }
        return value;
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = new File(FILE);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file.getAbsolutePath(), e);
            }
        }
        return properties;
    }
}
