// Stands in for the product's HTTP server: one endpoint, turning a request into the envelope's data.
package stubserver;

import com.google.gson.JsonElement;

interface Route {
    JsonElement answer(Req req);
}
