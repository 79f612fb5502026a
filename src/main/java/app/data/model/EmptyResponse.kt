/*
 * Models a response whose payload type, EmptyData, declares no fields at all.
 */
package app.data.model

import app.shop.net.ApiResponse

class EmptyResponse : ApiResponse<EmptyResponse.EmptyData>() {

    class EmptyData

}
