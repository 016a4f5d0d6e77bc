package com.mi.milink.sdk.proto;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

/**
 * Stand-in for the MiLink SDK's generated protocol class: a small descriptor of its system
 * packets, built with protobuf-java.
 */
public final class SystemPacketProto {

    private static Descriptors.FileDescriptor descriptor;

    public static synchronized Descriptors.FileDescriptor getDescriptor() {
        if (descriptor == null) {
            DescriptorProtos.FileDescriptorProto proto = DescriptorProtos.FileDescriptorProto.newBuilder()
                    .setName("SystemPacket.proto")
                    .setPackage("com.mi.milink.sdk.proto")
                    .addMessageType(message("SystemPacket", "seq", DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32))
                    .addMessageType(message("SystemPacketRsp", "code", DescriptorProtos.FieldDescriptorProto.Type.TYPE_INT32))
                    .build();
            try {
                descriptor = Descriptors.FileDescriptor.buildFrom(proto, new Descriptors.FileDescriptor[0]);
            } catch (Descriptors.DescriptorValidationException e) {
                throw new IllegalStateException(e);
            }
        }
        return descriptor;
    }

    private static DescriptorProtos.DescriptorProto message(String name, String field,
                                                            DescriptorProtos.FieldDescriptorProto.Type type) {
        return DescriptorProtos.DescriptorProto.newBuilder()
                .setName(name)
                .addField(DescriptorProtos.FieldDescriptorProto.newBuilder()
                        .setName(field).setNumber(1).setType(type)
                        .setLabel(DescriptorProtos.FieldDescriptorProto.Label.LABEL_OPTIONAL))
                .build();
    }
}
