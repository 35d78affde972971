/*
 * Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage), which no registry serves.
 * Written from the app's caller (SimpleBaseActivity's message and click handlers): the fields they
 * read.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One pushed message.
 */
public class UMessage {
    /** Which notification style the sender asks for; the app builds its own for 1. */
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    /** The sender's key/value extras (the app reads "url"). */
    public Map<String, String> extra = new HashMap<>();
}
