package com.belviria.instadownloader.model;

/**
 * Root of the post JSON: {"graphql":{"shortcode_media":{...}}}.
 */
public class DateResponse {
    private Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }
}
