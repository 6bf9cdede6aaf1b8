// Stand-in for the Unity services SDK: its error kinds.
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError { INIT_SANITY_CHECK_FAIL, INVALID_ARGUMENT }
}
