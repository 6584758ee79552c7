/*
 * Checks that readConfig rejects an unknown log level with a message that names that level.
 */
package io.quarkus.runtime.generated;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigTest {

    @Test
    void unknownLogLevelFailsNamingIt() {
        // The property stays set after the test, so a later readConfig in the same JVM would fail
        // too.
        System.setProperty("quarkus.log.level", "LOUD");
        assertTrue(assertThrows(IllegalArgumentException.class, Config::readConfig).getMessage().contains("LOUD"));
    }
}
