// Stand-in for smartdevelop.ir.eram.showcaseviewlib.config.Gravity (ShowCaseView library, which no
// registry here serves). auto: the guide box goes below the target if it fits, else above;
// center: the box is centred on the screen.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
