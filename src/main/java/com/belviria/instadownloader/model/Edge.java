/*
 * Wraps one carousel item's Node, as the JSON nests it under node.
 */
package com.belviria.instadownloader.model;

public class Edge {
    private Node node;

    public Node getNode() {
        return node;
    }
}
