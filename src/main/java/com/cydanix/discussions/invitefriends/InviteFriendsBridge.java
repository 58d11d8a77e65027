package com.cydanix.discussions.invitefriends;

/**
 * Handed to the push actions; none of its members is used by them.
 */
public class InviteFriendsBridge {
}
