/*
 * getInstance returns a new object on each call, unlike GCM, which returns one shared instance.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the GCM push service client. No push server is reached: registration makes a new
 * ID on the device, and an empty sender id is refused as the service would refuse it.
 */
public class GoogleCloudMessaging
{
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context)
    {
        return new GoogleCloudMessaging();
    }

    public String register(String senderId) throws IOException
    {
        if (senderId == null || senderId.isEmpty())
            throw new IOException("INVALID_SENDER");
        return senderId + ":" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent)
    {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
