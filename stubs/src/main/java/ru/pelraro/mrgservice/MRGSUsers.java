package ru.pelraro.mrgservice;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the MRGS SDK (not served): the game's users, kept in memory by slot.
 */
public class MRGSUsers
{
    private static final String TAG = "MRGSUsers";
    private static final MRGSUsers instance = new MRGSUsers();
    private final TreeMap<Integer, String> slots = new TreeMap<Integer, String>();

    public static MRGSUsers instance()
    {
        return instance;
    }

    /**
     * One map a user, with keys "userId" and "slot", in slot order.
     */
    public MRGSList getAllUsers()
    {
        MRGSList users = new MRGSList();
        for (Map.Entry<Integer, String> user : slots.entrySet())
            users.add(new MRGSMap().addObject("userId", user.getValue()).addObject("slot", user.getKey()));
        return users;
    }

    public void registerNewUser(String userId, int slot)
    {
        slots.put(slot, userId);
        Log.i(TAG, "registered " + userId + " in slot " + slot);
    }

    public void removeUser(int slot)
    {
        Log.i(TAG, "removed " + slots.remove(slot) + " from slot " + slot);
    }

    public void authorizationUserWithId(String userId)
    {
        Log.i(TAG, (slots.containsValue(userId) ? "authorized " : "not registered: ") + userId);
    }
}
