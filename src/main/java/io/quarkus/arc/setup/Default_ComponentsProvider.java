/*
 * Registers three beans with ArC: the lifecycle event runner, the Hot Rod client producer and the
 * client runtime config. getComponents builds one Bean per class, and each Bean pairs a factory
 * that makes the instance with a hook that runs on destroy. Bean.get asks the active context of
 * the bean's scope for the instance, and that context calls create the first time. The producer's
 * factory selects the config bean from the container, so the config bean must be in the same list
 * and the container must be running before the producer is first looked up.
 */
package io.quarkus.arc.setup;

/**
 * Hands ArC the beans that the recorders look up through the BeanContainer. ArC knows no others: for
 * any other type BeanContainer.instance gives a plain new instance that no one keeps. Each bean sets
 * its injected fields as ArC does where it cannot reach a field.
 */
public class Default_ComponentsProvider implements io.quarkus.arc.ComponentsProvider {

    @Override
    public io.quarkus.arc.Components getComponents() {
        // The config supplier reads Config's static field when the bean is first created, not
        // here, so the bean holds whatever readConfig left in that field; before readConfig it
        // would be null. The runner and the config bean get empty hooks, so destroying them does
        // nothing.
        java.util.List<io.quarkus.arc.InjectableBean<?>> beans = java.util.List.of(
                new Bean<>(io.quarkus.arc.runtime.LifecycleEventRunner.class, javax.inject.Singleton.class,
                        Default_ComponentsProvider::lifecycleEventRunner, runner -> {
                        }),
                new Bean<>(io.quarkus.infinispan.client.runtime.InfinispanClientProducer.class,
                        javax.enterprise.context.ApplicationScoped.class, Default_ComponentsProvider::infinispanClientProducer,
                        io.quarkus.infinispan.client.runtime.InfinispanClientProducer::destroy),
                new Bean<>(io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig.class, javax.inject.Singleton.class,
                        () -> io.quarkus.runtime.generated.Config.InfinispanClientRuntimeConfig, config -> {
                        }));
        // The second list is the observers, and it is left empty, as are the last two arguments.
        return new io.quarkus.arc.Components(beans, java.util.List.of(), java.util.List.of(), java.util.Map.of());
    }

    /**
     * The runner fires its injected startup and shutdown events. EventImpl adds to the qualifier set
     * that it is given, so each gets a mutable one.
     */
    private static io.quarkus.arc.runtime.LifecycleEventRunner lifecycleEventRunner() {
        io.quarkus.arc.runtime.LifecycleEventRunner runner = new io.quarkus.arc.runtime.LifecycleEventRunner();
        // Field names are matched by string, so renaming the runner's startup or shutdown field is
        // not caught at compile time.
        io.quarkus.arc.impl.Reflections.writeField(io.quarkus.arc.runtime.LifecycleEventRunner.class, "startup", runner,
                new io.quarkus.arc.impl.EventProvider<>(io.quarkus.runtime.StartupEvent.class, new java.util.HashSet<>()).get(null));
        // This gets its own fresh set, so the two events never share a qualifier set.
        io.quarkus.arc.impl.Reflections.writeField(io.quarkus.arc.runtime.LifecycleEventRunner.class, "shutdown", runner,
                new io.quarkus.arc.impl.EventProvider<>(io.quarkus.runtime.ShutdownEvent.class, new java.util.HashSet<>()).get(null));
        return runner;
    }

    /**
     * The producer keeps the Properties that the Hot Rod client task's listener hands to configure, and
     * builds the client from them, the container's BeanManager and the runtime config bean when
     * remoteCacheManager() is first called.
     */
    private static io.quarkus.infinispan.client.runtime.InfinispanClientProducer infinispanClientProducer() {
        io.quarkus.infinispan.client.runtime.InfinispanClientProducer producer = new io.quarkus.infinispan.client.runtime.InfinispanClientProducer();
        // Arc.container() is read when the bean is first created, not when it is registered, so
        // the container must already be running by then.
        io.quarkus.arc.impl.Reflections.writeField(io.quarkus.infinispan.client.runtime.InfinispanClientProducer.class, "beanManager", producer,
                io.quarkus.arc.Arc.container().beanManager());
        // What is written is the Instance handle that select returns, so this line does not itself
        // create the config bean behind it.
        io.quarkus.arc.impl.Reflections.writeField(io.quarkus.infinispan.client.runtime.InfinispanClientProducer.class,
                "infinispanClientRuntimeConfig", producer,
                io.quarkus.arc.Arc.container().select(io.quarkus.infinispan.client.runtime.InfinispanClientRuntimeConfig.class));
        return producer;
    }

    /**
     * A class bean of one scope, Singleton or ApplicationScoped: the scope's context keeps the one
     * instance that create makes, and calls destroy on it when the container shuts down.
     */
    static final class Bean<T> implements io.quarkus.arc.InjectableBean<T> {

        /**
         * Serves as both the identifier and the reported bean class, so two Beans of the same
         * class would get the same identifier.
         */
        private final Class<T> type;
        /**
         * Used both as the reported scope and to find the context in get.
         */
        private final Class<? extends java.lang.annotation.Annotation> scope;
        /**
         * Called on each create; the scope's context decides how often that happens.
         */
        private final java.util.function.Supplier<T> factory;
        /**
         * Must not be null, since destroy calls it without a check.
         */
        private final java.util.function.Consumer<T> preDestroy;

        Bean(Class<T> type, Class<? extends java.lang.annotation.Annotation> scope, java.util.function.Supplier<T> factory,
                java.util.function.Consumer<T> preDestroy) {
            this.type = type;
            this.scope = scope;
            this.factory = factory;
            this.preDestroy = preDestroy;
        }

        @Override
        public String getIdentifier() {
            // The class name is the identifier, so it stays unique only while each class is
            // registered once.
            return type.getName();
        }

        @Override
        public java.util.Set<java.lang.reflect.Type> getTypes() {
            // Only the class itself and Object are listed, so a lookup by an interface or
            // superclass of the class finds none of these beans.
            return java.util.Set.of(type, Object.class);
        }

        @Override
        public Class<?> getBeanClass() {
            return type;
        }

        @Override
        public Class<? extends java.lang.annotation.Annotation> getScope() {
            return scope;
        }

        @Override
        public T create(javax.enterprise.context.spi.CreationalContext<T> creationalContext) {
            // The creational context is ignored, because the factory builds and wires the instance
            // on its own.
            return factory.get();
        }

        @Override
        public T get(javax.enterprise.context.spi.CreationalContext<T> creationalContext) {
            // This does not call create directly. The context returns its stored instance, or
            // makes one through create on the first call, so every get of a Singleton or
            // ApplicationScoped bean yields the same object.
            return io.quarkus.arc.Arc.container().getActiveContext(scope).get(this, creationalContext);
        }

        @Override
        public void destroy(T instance, javax.enterprise.context.spi.CreationalContext<T> creationalContext) {
            // The creational context is unused, and the hook is the whole of destruction.
            preDestroy.accept(instance);
        }
    }
}
