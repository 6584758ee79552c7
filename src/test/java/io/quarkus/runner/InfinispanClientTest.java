/*
 * Starts an in-process Hot Rod server on a free port and points the client config at it through a
 * system property. It then starts the application and checks that the producer bean builds a
 * client that uses the ProtoStream marshaller. It also checks that each schema file carried in the
 * client properties is stored in the server's metadata cache.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;

import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.commons.marshall.ProtoStreamMarshaller;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.server.hotrod.HotRodServer;
import org.infinispan.server.hotrod.configuration.HotRodServerConfigurationBuilder;
import org.junit.jupiter.api.Test;

import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.infinispan.client.runtime.InfinispanClientProducer;

class InfinispanClientTest {

    @Test
    void producerBeanBuildsTheClientFromTheTaskSchemasAndMarshaller() throws Exception {
        int port;
        // Binding port 0 yields a free port, and the socket is closed so that the server can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // This is set before start because readConfig in doStart reads system properties. It stays
        // set for any later test in the same JVM.
        System.setProperty("quarkus.infinispan-client.server-list", "127.0.0.1:" + port);
        DefaultCacheManager cacheManager = new DefaultCacheManager();
        // Defined up front so that the metadata cache exists on the server when the schemas are
        // stored in it.
        cacheManager.defineConfiguration("___protobuf_metadata", new ConfigurationBuilder().build());
        HotRodServer server = new HotRodServer();
        server.start(new HotRodServerConfigurationBuilder().host("127.0.0.1").port(port).build(), cacheManager);
        // This is a new instance, but the static startup context and its static-init results are
        // shared with any other test in the JVM.
        ApplicationImpl application = new ApplicationImpl();
        application.start(new String[0]);
        try {
            InfinispanClientProducer producer = ((BeanContainer) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey69"))
                    .instance(InfinispanClientProducer.class);
            RemoteCacheManager client = producer.remoteCacheManager();
            assertTrue(client.getMarshaller() instanceof ProtoStreamMarshaller);
            // Reads the producer's private properties field by name.
            Properties properties = (Properties) Reflections.readField(InfinispanClientProducer.class, "properties", producer);
            RemoteCache<String, String> metadata = client.getCache("___protobuf_metadata");
            for (String name : List.of("decision.proto", "org/infinispan/protostream/message-wrapping.proto",
                    "org/infinispan/query/remote/client/query.proto")) {
                // Each schema must appear in the properties under its protofile key, and the
                // server must hold the same text under the bare file name.
                assertNotNull(properties.getProperty("infinispan.client.hotrod.protofile." + name));
                assertEquals(properties.getProperty("infinispan.client.hotrod.protofile." + name), metadata.get(name));
            }
        } finally {
            // The application is stopped before the server, so the client shuts down while the
            // server is still up.
            application.stop();
            server.stop();
            cacheManager.stop();
        }
    }
}
