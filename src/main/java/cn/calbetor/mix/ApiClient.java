package cn.calbetor.mix;

interface ApiClient {
    /** The URL of each request type. */
    StringTable strings = StringCodec.strings;
}
