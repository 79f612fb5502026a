package lib.netstate

/** The kind of network a connection goes over. */
enum class NetworkType {
    WIFI, MOBILE, ETHERNET, UNKNOWN, NONE
}
