package com.dorlavan.entity;

/**
 * IM message of type "familyInvite": an invitation to join a family, answered by its id.
 */
public class FamilyInviteMessageData {

    private String type;
    private FamilyInviteData data;

    public String getType() {
        return type;
    }

    public FamilyInviteData getData() {
        return data;
    }

    public static class FamilyInviteData {

        private int id;

        public int getId() {
            return id;
        }
    }
}
