/*
 * Holds the list of Edge items for a carousel post.
 */
package com.belviria.instadownloader.model;

import java.util.List;

public class EdgeSidecarToChildren {
    private List<Edge> edges;

    public List<Edge> getEdges() {
        return edges;
    }
}
