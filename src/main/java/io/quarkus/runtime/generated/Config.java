/*
 * Holds the configuration roots as static fields that readConfig overwrites on each call.
 * readConfig builds one SmallRyeConfig, installs it as the global config and then fills each root
 * through fill, which reaches into ConfigInstantiator by reflection. The fields stay null until
 * the first call, so code that reads them earlier gets null.
 */
package io.quarkus.runtime.generated;

/**
 * The configuration roots that the tasks and beans read. readConfig() fills them from system
 * properties, environment variables and application.properties; the application calls it at the start
 * of doStart, before any runtime task runs. A value that does not convert, such as an unknown log
 * level, makes readConfig throw, and so fails the start.
 */
public class Config {

    public static io.quarkus.runtime.logging.LogConfig LogConfig;
    public static io.quarkus.runtime.shutdown.ShutdownConfig ShutdownConfig;
    public static io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig InfinispanClientRuntimeConfig;

    public static void readConfig() {
        io.smallrye.config.SmallRyeConfig config = io.quarkus.runtime.configuration.ConfigUtils.configBuilder(true).build();
        io.quarkus.runtime.configuration.QuarkusConfigFactory.setConfig(config);
        LogConfig = fill(config, "quarkus.log", new io.quarkus.runtime.logging.LogConfig());
        // The categories map is left empty by the instantiator: each category that a key names, quoted
        // or not, gets its group here, under the name without quotes.
        java.util.regex.Pattern categoryKey = java.util.regex.Pattern
                .compile("(quarkus\\.log\\.category\\.(.+))\\.(level|handlers|use-parent-handlers)");
        // Every known property name is scanned, so a category appears only if at least one of its
        // three keys is set.
        for (String name : config.getPropertyNames()) {
            java.util.regex.Matcher matcher = categoryKey.matcher(name);
            if (matcher.matches()) {
                // For example, quarkus.log.category."io.quarkus.runner".level=DEBUG gives group 1
                // quarkus.log.category."io.quarkus.runner" and group 2 "io.quarkus.runner", which
                // is stored as io.quarkus.runner. A category with both level and handlers set
                // matches twice, so it is filled twice, and the second put replaces the first with
                // an equal group.
                LogConfig.categories.put(matcher.group(2).replace("\"", ""),
                        fill(config, matcher.group(1), new io.quarkus.runtime.logging.CategoryConfig()));
            }
        }
        ShutdownConfig = fill(config, "quarkus.shutdown", new io.quarkus.runtime.shutdown.ShutdownConfig());
        InfinispanClientRuntimeConfig = fill(config, "quarkus.infinispan-client",
                new io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig());
    }

    /**
     * Fills every @ConfigItem of the root, and of its groups, from the keys under the prefix, with
     * their defaults where a key is absent. The instantiator's public entry point takes the prefix
     * from the class name, which fits neither a category nor the Hot Rod client root.
     */
    private static <T> T fill(io.smallrye.config.SmallRyeConfig config, String prefix, T root) {
        try {
            // The method is looked up on every call and not cached.
            java.lang.reflect.Method handleObject = io.quarkus.runtime.configuration.ConfigInstantiator.class
                    .getDeclaredMethod("handleObject", String.class, Object.class, io.smallrye.config.SmallRyeConfig.class);
            // This is needed to call a method that is not public.
            handleObject.setAccessible(true);
            // The receiver is null because handleObject is static, and the root is filled in
            // place, so the same object is returned.
            handleObject.invoke(null, prefix, root, config);
            return root;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A failure inside the instantiator, such as a value that will not convert, keeps its
            // own exception as the cause, so the message carries the cause's text, which
            // ConfigTest relies on.
            throw new IllegalArgumentException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // Only a missing or inaccessible handleObject reaches this branch, not bad
            // configuration input.
            throw new IllegalStateException(e);
        }
    }
}
