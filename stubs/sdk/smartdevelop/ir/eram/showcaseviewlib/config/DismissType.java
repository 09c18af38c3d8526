// Stand-in for smartdevelop.ir.eram.showcaseviewlib.config.DismissType (ShowCaseView library, which
// no registry here serves). Which tap dismisses the guide: outside its box, anywhere, or on the
// target view.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside, anywhere, targetView
}
