// Stand-in for a third-party React Native package, kept under the name the app imports.
package d.a;

import com.facebook.react.ReactPackage;

public class ExtraReactPackage implements ReactPackage {
}
