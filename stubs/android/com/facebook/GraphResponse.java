// Stand-in for the Facebook SDK's GraphResponse: the answer of a stand-in Graph request (the app
// reads the JSON object handed to the callback, not this).
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
