package com.dorlavan.entity;

/**
 * Answer of the domain lookup: the address that every later request goes to.
 */
public class DomainData {

    private Domain domain;

    public Domain getDomain() {
        return domain;
    }

    /**
     * The backend address, e.g. "http://api.example.com/".
     */
    public static class Domain {

        private String domainName;

        public String getDomainName() {
            return domainName;
        }
    }
}
