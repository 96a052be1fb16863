/*
 * Carries one of the ERR_ codes, plus an optional description, out of the expression parser.
 * Neither constructor passes text to Exception, so getMessage returns null.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdExpressionException extends Exception
{
private static final long serialVersionUID = -5341835777292422293L;
public static final int ERR_CLOSE_PAREN_NOT_FOUND   = 2;
  public static final int ERR_CLOSE_BRACKET_NOT_FOUND= 4;
  public static final int ERR_CLOSE_QUOTE_NOT_FOUND  = 5;
  public static final int ERR_FACTOR_NOT_FOUND       = 1;
  public static final int ERR_INFACTOR_NOT_FOUND     = 3;
  public static final int ERR_UNSUPPORTED_OPERATOR   = 6;
  public static final int ERR_TERM_NOT_FOUND         = 7;

  /**
   * Code and description are package-visible fields, and this class gives them no accessors.
   */
  int m_code = 0;
  String m_desc = null;

  public DsdExpressionException(int code)
  {
    m_code = code;
    m_desc = null;
  }

  public DsdExpressionException(int code, String desc)
  {
    m_code = code;
    m_desc = desc;
  }
}
