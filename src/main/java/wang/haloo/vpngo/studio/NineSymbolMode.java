package wang.haloo.vpngo.studio;

/**
 * Abstract, so every subclass shares the code size fixed below.
 */
public abstract class NineSymbolMode extends CodeModeBase {

  /**
   * Returns 9 for every subclass that does not override it.
   */
  @Override
  public int getCodeSize() {
    return 9;
  }

}
