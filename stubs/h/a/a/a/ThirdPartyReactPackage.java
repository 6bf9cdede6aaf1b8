// Stand-in for a third-party React Native package, kept under the name the app imports.
package h.a.a.a;

import com.facebook.react.ReactPackage;

public class ThirdPartyReactPackage implements ReactPackage {
}
