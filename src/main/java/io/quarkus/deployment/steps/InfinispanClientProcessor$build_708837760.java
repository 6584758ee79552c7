/*
 * Builds one java.util.Properties object of Hot Rod client settings, hands it to
 * InfinispanRecorder.configureInfinispan, and stores the returned value in the startup context
 * under "proxykey50". The settings are three protobuf schema texts and one ProtoStreamMarshaller
 * instance. Each schema is keyed as "infinispan.client.hotrod.protofile." followed by a file name,
 * and the marshaller goes under "infinispan.client.hotrod.marshaller". deploy names the step and
 * allocates a five-slot results array. deploy_0 then fills those slots in an order where every
 * slot is written before it is read, and creates the recorder only after all four entries are in
 * place.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Keeps no fields: all working state lives in the results array passed to deploy_0, so each deploy
 * call builds a new Properties, a new marshaller and a new recorder.
 */
public class InfinispanClientProcessor$build_708837760 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // The step name is set on the context before any work starts, so it is already in place
        // while deploy_0 runs.
        context.setCurrentBuildStepName("InfinispanClientProcessor.build");
        // Five slots cover everything deploy_0 writes: 0 is the recorder, 1 and 2 are the
        // marshaller, and 3 and 4 are the Properties object.
        deploy_0(context, new Object[5]);
    }

    /**
     * Precondition: results must have at least five elements, or the first write to slot 3 throws
     * ArrayIndexOutOfBoundsException. The method reads and writes slots only by index and does not
     * check what a slot held before.
     */
    public void deploy_0(StartupContext context, Object[] results) {
        // The Properties object is created first because every put below goes into it.
        results[3] = new java.util.Properties();
        results[1] = new org.infinispan.commons.marshall.ProtoStreamMarshaller();
        // Slot 2 holds the same marshaller reference as slot 1, so the object stored under the
        // marshaller key is exactly the one constructed above.
        results[2] = results[1];
        // This cast cannot fail because slot 3 was assigned a Properties two lines earlier.
        java.util.Properties properties = (java.util.Properties) results[3];
        // The schema for package org.kie.kogito.trusty.storage.api.model defines Decision,
        // DecisionInput, DecisionOutcome, ExecutionMessage, ExplainabilityResult,
        // FeatureImportance, MessageExceptionField, Saliency and TypedVariable. Each is marked
        // @Indexed inside comments, and every field is marked as stored. executionTimestamp is the
        // only field also marked sortable. TypedVariable refers to itself through components, and
        // MessageExceptionField refers to itself through cause, so both can nest to any depth.
        // Properties extends Hashtable, so a null key or value would throw NullPointerException,
        // and a second put with this key would replace the text.
        properties.put("infinispan.client.hotrod.protofile.decision.proto",
        		"package org.kie.kogito.trusty.storage.api.model;\n" + 
    			"\n" + 
    			"option indexed_by_default = true;\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message Decision {\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executionType = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executionId = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string sourceUrl = 3;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) \n" + 
    			"     * @SortableField\n" + 
    			"     */\n" + 
    			"    optional int64 executionTimestamp = 4;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional bool hasSucceeded = 5;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executorName = 6;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executedModelName = 7;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executedModelNamespace = 8;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated DecisionInput inputs = 9;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated DecisionOutcome outcomes = 10;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message DecisionInput {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string id = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string name = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional TypedVariable value = 3;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message DecisionOutcome {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string outcomeId = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string outcomeName = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string evaluationStatus = 3;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional TypedVariable outcomeResult = 4;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated TypedVariable outcomeInputs = 5;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated ExecutionMessage messages = 6;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/*\n" + 
    			"  This definition corresponds to org.kie.kogito.trusty.storage.api.model.Message model,\n" + 
    			"  but it's not named Message as a workaround for an error in infinispan protostream library:\n" + 
    			"  using the Message name throws an exception during serialization.\n" + 
    			" */\n" + 
    			"/* @Indexed */\n" + 
    			"message ExecutionMessage {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string level = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string category = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string type = 3;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string sourceId = 4;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string text = 5;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional MessageExceptionField exception = 6;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message ExplainabilityResult {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string executionId = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string status = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string statusDetails = 3;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated Saliency saliencies = 4;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message FeatureImportance {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string featureName = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional double score = 2;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message MessageExceptionField {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string className = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string message = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional MessageExceptionField cause = 3;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message Saliency {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string outcomeId = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string outcomeName = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated FeatureImportance featureImportance = 3;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/* @Indexed */\n" + 
    			"message TypedVariable {\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string kind = 1;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string name = 2;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string typeRef = 3;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    optional string value = 4;\n" + 
    			"\n" + 
    			"    /* @Field(store = Store.YES) */\n" + 
    			"    repeated TypedVariable components = 5;\n" + 
    			"}\n" + 
    			"");
        // The text after the protofile prefix is a slash-separated path. It matches the path that
        // the query schema below imports, so the WrappedMessage type it names comes from this
        // entry. The schema uses proto3 and has two oneof groups: one holds a scalar or the
        // encoded message bytes, and the other holds the type's full name or its numeric id.
        properties.put("infinispan.client.hotrod.protofile.org/infinispan/protostream/message-wrapping.proto",
        		"syntax = \"proto3\";\n" + 
    			"\n" + 
    			"package org.infinispan.protostream;\n" + 
    			"\n" + 
    			"/**\n" + 
    			" * Protobuf messages do not indicate their message type or structure. Readers of protobuf data streams are expected to\n" + 
    			" * know in advance what message type to expect next in the stream. Also, the wire format is not self-delimiting so the\n" + 
    			" * length of the next message must be computed based on the known schema so that not too much nor too little is read.\n" + 
    			" * This is particularly important if a sequence multiple messages are contained in a stream. A detailed explanation is\n" + 
    			" * offered here: https://developers.google.com/protocol-buffers/docs/techniques#streaming\n" + 
    			" * <p>\n" + 
    			" * WrappedMessage solves this problem of self-describing messages by allowing the stream reader to detect\n" + 
    			" * the type of the message. Still, only the type name (or type id) is provided but the actual schema is not provided as\n" + 
    			" * it would not be efficient to carry so much information over the wire with each message. The application is expected\n" + 
    			" * to have knowledge of the schema and use it once it learns the type.\n" + 
    			" * <p>\n" + 
    			" * This is similar to 'google.protobuf.Any' but is also able to handle scalars not just messages.\n" + 
    			" *\n" + 
    			" * @TypeId(0)\n" + 
    			" */\n" + 
    			"message WrappedMessage {\n" + 
    			"\n" + 
    			"   // Exactly one of the following fields is used if the wrapped value is a primitive (scalar) type.\n" + 
    			"   oneof scalarOrMessage {\n" + 
    			"      double wrappedDouble = 1;\n" + 
    			"      float wrappedFloat = 2;\n" + 
    			"      int64 wrappedInt64 = 3;\n" + 
    			"      uint64 wrappedUInt64 = 4;\n" + 
    			"      int32 wrappedInt32 = 5;\n" + 
    			"      fixed64 wrappedFixed64 = 6;\n" + 
    			"      fixed32 wrappedFixed32 = 7;\n" + 
    			"      bool wrappedBool = 8;\n" + 
    			"      string wrappedString = 9;\n" + 
    			"      bytes wrappedBytes = 10;\n" + 
    			"      uint32 wrappedUInt32 = 11;\n" + 
    			"      sfixed32 wrappedSFixed32 = 12;\n" + 
    			"      sfixed64 wrappedSFixed64 = 13;\n" + 
    			"      sint32 wrappedSInt32 = 14;\n" + 
    			"      sint64 wrappedSInt64 = 15;\n" + 
    			"\n" + 
    			"      /** There is no native char type in protobuf so it is mapped to int32. */\n" + 
    			"      int32 wrappedChar = 20;\n" + 
    			"\n" + 
    			"      /** There is no native short type in protobuf so it is mapped to int32. */\n" + 
    			"      int32 wrappedShort = 21;\n" + 
    			"\n" + 
    			"      /** There is no native byte type in protobuf so it is mapped to int32. */\n" + 
    			"      int32 wrappedByte = 22;\n" + 
    			"\n" + 
    			"      /** There is no native Date type in protobuf so it is mapped to int64 (milliseconds). */\n" + 
    			"      int64 wrappedDateMillis = 23;\n" + 
    			"\n" + 
    			"      /** There is no native Instant type in protobuf so it is mapped to an int64 (seconds) + and int32 (nanoseconds). */\n" + 
    			"      int64 wrappedInstantSeconds = 24;\n" + 
    			"\n" + 
    			"      /** The nanoseconds of the Instant. */\n" + 
    			"      int32 wrappedInstantNanos = 25;\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * This is used if the wrapped value is an enum.\n" + 
    			"       */\n" + 
    			"      int32 wrappedEnum = 18;\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * Stores the message's protobuf encoded bytes if the wrapped value is a message type.\n" + 
    			"       */\n" + 
    			"      bytes wrappedMessage = 17;\n" + 
    			"   }\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * Stores the fully qualified type name or numeric type id. This is not used for primitve types, only for message or\n" + 
    			"    * enum types.\n" + 
    			"    */\n" + 
    			"   oneof typeNameOrId {\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * Stores the fully qualified type name if the wrapped value is a message or an enum type.\n" + 
    			"       */\n" + 
    			"      string wrappedDescriptorFullName = 16;\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * This is used as an alternative to wrappedDescriptorFullName if a unique id was assigned to the type with the\n" + 
    			"       * TypeId annotation. Values in the range 0..65535 are reserved for internal use by Protostream and other projects\n" + 
    			"       * from the Infinispan organisation.\n" + 
    			"       */\n" + 
    			"      uint32 wrappedDescriptorId = 19;\n" + 
    			"   }\n" + 
    			"}\n" + 
    			"\n" + 
    			"\n" + 
    			"//todo [jdoe] how do we handle arrays and collections?\n" + 
    			"");
        // The marshaller is stored as an object rather than a string. Hashtable.put accepts any
        // value, but Properties.getProperty returns null for non-String values, so a reader must
        // use get to retrieve it.
        properties.put("infinispan.client.hotrod.marshaller", results[2]);
        // The query schema imports message-wrapping.proto and declares QueryRequest,
        // QueryResponse, FilterResult and ContinuousQueryResult, with type ids 4400 to 4403 in
        // their comments. Its own comments fix the layout of QueryResponse.results: with
        // numResults 3 and projectionSize 0 it holds 3 entries, and with projectionSize 2 it holds
        // 3 × 2 = 6, read as three rows of two.
        properties.put("infinispan.client.hotrod.protofile.org/infinispan/query/remote/client/query.proto",
        		"/**********************************************************************************************************************\n" + 
    			" *                                  REMOTE QUERY RELATED PROTOBUF DEFINITIONS                                         *\n" + 
    			" *                                                                                                                    *\n" + 
    			" *         Allocated TypeId range is: [4400 .. 4599] (see org.infinispan.commons.marshall.ProtoStreamTypeIds)         *\n" + 
    			" *         Actually used range is: [4400 .. 4403]                                                                     *\n" + 
    			" *********************************************************************************************************************/\n" + 
    			"\n" + 
    			"import \"org/infinispan/protostream/message-wrapping.proto\";\n" + 
    			"\n" + 
    			"package org.infinispan.query.remote.client;\n" + 
    			"\n" + 
    			"/**\n" + 
    			" * @TypeId(4400)\n" + 
    			" */\n" + 
    			"message QueryRequest {\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * The query string, in Infinispan's query language aka Ickle (a JP-QL micro-subset with full-text enhancements).\n" + 
    			"    */\n" + 
    			"   required string queryString = 1;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * The number of matching results to skip before the first returned result.\n" + 
    			"    */\n" + 
    			"   optional int64 startOffset = 3;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * Maximum number of matching results to return.\n" + 
    			"    */\n" + 
    			"   optional int32 maxResults = 4;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * Multiple, optional, named parameters. Each name must occur only once.\n" + 
    			"    */\n" + 
    			"   repeated NamedParameter namedParameters = 5;\n" + 
    			"\n" + 
    			"   message NamedParameter {\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * Parameter unique name.\n" + 
    			"       */\n" + 
    			"      required string name = 1;\n" + 
    			"\n" + 
    			"      /**\n" + 
    			"       * Parameter value.\n" + 
    			"       */\n" + 
    			"      required org.infinispan.protostream.WrappedMessage value = 2;\n" + 
    			"   }\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * EXPERIMENTAL! DO NOT USE! This is the query mode (FETCH / BROADCAST), currently represented as string,\n" + 
    			"    * but it will be renamed / refactored into an enum, eventually with more possible values, one additional\n" + 
    			"    * possibility would be NON_INDEXED to force querying without using the index.\n" + 
    			"    */\n" + 
    			"   optional string indexedQueryMode = 6;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/**\n" + 
    			" * @TypeId(4401)\n" + 
    			" */\n" + 
    			"message QueryResponse {\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * The number of returned results.\n" + 
    			"    */\n" + 
    			"   required int32 numResults = 1;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * Indicates presence and size of projections.\n" + 
    			"    *\n" + 
    			"    *      0 - no projection\n" + 
    			"    * 1 .. N - projection with N components\n" + 
    			"    *    < 0 - illegal value\n" + 
    			"    */\n" + 
    			"   required int32 projectionSize = 2;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * The list of matching results. The size should be either numResults, if no projections are used, or numResults *\n" + 
    			"    * projectionSize otherwise. If projections are used, then each group of projectionSize consecutive elements\n" + 
    			"    * represent together a row from the result. We use this simple schema in order to avoid bi-dimensional arrays when\n" + 
    			"    * projections are present.\n" + 
    			"    */\n" + 
    			"   repeated org.infinispan.protostream.WrappedMessage results = 3;\n" + 
    			"\n" + 
    			"   /**\n" + 
    			"    * Total number of results that match the query. This is usually larger than numResults due to\n" + 
    			"    * QueryRequest.startOffset and QueryRequest.maxResults.\n" + 
    			"    */\n" + 
    			"   required int64 totalResults = 4;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/**\n" + 
    			" * @TypeId(4402)\n" + 
    			" */\n" + 
    			"message FilterResult {\n" + 
    			"\n" + 
    			"   optional bytes instance = 1;\n" + 
    			"\n" + 
    			"   repeated org.infinispan.protostream.WrappedMessage projection = 2;\n" + 
    			"\n" + 
    			"   repeated org.infinispan.protostream.WrappedMessage sortProjection = 3;\n" + 
    			"}\n" + 
    			"\n" + 
    			"/**\n" + 
    			" * @TypeId(4403)\n" + 
    			" */\n" + 
    			"message ContinuousQueryResult {\n" + 
    			"\n" + 
    			"   enum ResultType {\n" + 
    			"      LEAVING = 0;\n" + 
    			"      JOINING = 1;\n" + 
    			"      UPDATED = 2;\n" + 
    			"   }\n" + 
    			"\n" + 
    			"   required ResultType resultType = 1;\n" + 
    			"\n" + 
    			"   required bytes key = 2;\n" + 
    			"\n" + 
    			"   /* Only present if resultType is JOINING or UPDATED and 'projection' field is missing */\n" + 
    			"   optional bytes value = 3;\n" + 
    			"\n" + 
    			"   /* Only present if resultType is JOINING or UPDATED and 'value' field is missing */\n" + 
    			"   repeated org.infinispan.protostream.WrappedMessage projection = 4;\n" + 
    			"}\n" + 
    			"");
        // Slot 4 refers to the same Properties object as slot 3, so the recorder receives every
        // entry put above.
        results[4] = properties;
        // The recorder is created last, once the Properties object is complete.
        results[0] = new io.quarkus.infinispan.client.runtime.InfinispanRecorder();
        // Whatever configureInfinispan returns is stored under "proxykey50", so the value is
        // available only to work that runs after this step.
        context.putValue("proxykey50", ((io.quarkus.infinispan.client.runtime.InfinispanRecorder) results[0])
                .configureInfinispan((java.util.Properties) results[4]));
    }
}
