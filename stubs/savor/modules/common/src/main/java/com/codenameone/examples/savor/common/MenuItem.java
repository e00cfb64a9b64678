// Stand-in for the downloaded SAVOR template, which is not to be had here: the contract that the app and the server share.
package com.codenameone.examples.savor.common;

public record MenuItem(String name, int priceCents) {
}
