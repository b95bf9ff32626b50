package ru.pelraro.mrgservice;

import java.util.ArrayList;

/**
 * Stand-in for the MRGS SDK (not served): its list type.
 */
public class MRGSList extends ArrayList<Object>
{
}
