/*
 * Callback contract through which an asynchronous task hands its string result back.
 */
package com.cyridor.aradhya.taxipaydriver;

public interface  AsyncResponse {
    void processFinish(String output);
}
