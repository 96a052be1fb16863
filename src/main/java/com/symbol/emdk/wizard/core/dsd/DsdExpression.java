/*
 * Evaluates a boolean condition written as text, by recursive descent over one DsdParse cursor
 * built from the expression and the Dsd. eval resets the cursor and calls boolExpr, which joins
 * boolTerm results with and/or. boolTerm compares integer factors with relational operators, or
 * falls back to a case-insensitive string equality. intFactor recurses into boolExpr for
 * parentheses. Every parse call moves the shared cursor, so the order in which alternatives are
 * tried decides what text each one consumes, and any failure makes eval return false.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdExpression
{
	/**
	 * Joining operators returned by boolOp; 0 is kept for "no operator", which ends the loop in
	 * boolExpr.
	 */
	final static int BOOLOP_AND  = 1;
	final static int BOOLOP_OR   = 2;
	/**
	 * Relational operator codes returned by relop; 0 means none was found and ends the comparison
	 * chain in boolTerm.
	 */
	final static int RELOP_EQ    = 1;
	final static int RELOP_NE    = 2;
	final static int RELOP_LE    = 3;
	final static int RELOP_GE    = 4;
	final static int RELOP_LT    = 5;
	final static int RELOP_GT    = 6;
	final static int RELOP_IN    = 7;
	final static int RELOP_NI    = 8;

	private String m_expr;
	private DsdParse m_parse;
	private Dsd m_dsd;
	
	public DsdExpression(String expr, Dsd dsd)
	{
		m_expr = expr;
		m_parse = new DsdParse(m_expr, dsd);
		m_dsd = dsd;
	}
	
    /**
     * Reads one integer operand: a parenthesised sub-expression becomes 1 or 0, "[...]" is read by
     * parseParmInt, and a quoted '...' or bare text is read by parseInteger. For "(2 > 1)" it
     * returns 1. The cursor is saved first so that the unclosed-delimiter errors can restore it.
     */
    public int intFactor() throws DsdExpressionException, XmlParseException, DsdException
    {
        m_parse.save();

        if (m_parse.parseLiteral("("))
        {
          boolean e = boolExpr();
          if (!m_parse.parseLiteral(")"))
          {
            m_parse.restore();
            throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
          }
          return (e) ? 1 : 0;
        }
        else if (m_parse.parseLiteral("["))
        {
            int p;
            boolean closed;
            try
            {
              p = m_parse.parseParmInt();
              closed = m_parse.parseLiteral("]");
            }
            catch(Exception ex)
            {
              m_parse.restore();
              // A failure reading the parameter is re-raised as a DsdException that keeps its
              // message, which boolTerm prints before it tries the string form.
              throw new DsdException(ex.getMessage());
            }
            if (!closed)
            {
              m_parse.restore();
              throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
            }
            return p;
        }
        else if (m_parse.parseLiteral("'"))
        {
            int p;
            try
            {
              p = m_parse.parseInteger();
            }
            catch(Exception ex)
            {
              m_parse.restore();
              throw new DsdException(ex.getMessage());
            }
            if (!m_parse.parseLiteral("'"))
            {
              m_parse.restore();
              throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
            }
            return p;
        }
        else
        {
          return m_parse.parseInteger();
        }
    }

    /**
     * String counterpart of intFactor, used by the fallback in boolTerm: "[...]" is read by
     * parseParmStr, and '...' yields the raw text between the quotes; anything else raises
     * ERR_FACTOR_NOT_FOUND.
     */
    public String stringFactor() throws DsdExpressionException, XmlParseException, DsdParseException
    {
        m_parse.save();

        if (m_parse.parseLiteral("["))
        {
          String p = m_parse.parseParmStr();
          if (!m_parse.parseLiteral("]"))
          {
            m_parse.restore();
            throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_BRACKET_NOT_FOUND);
          }
          return p;
        }
        else if (m_parse.parseLiteral("'"))
        {
          String p = m_parse.parseUpTo("'");
          if (!m_parse.parseLiteral("'"))
          {
            m_parse.restore();
            throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_QUOTE_NOT_FOUND);
          }
          return p;
        }
        else
        {
          throw new DsdExpressionException(DsdExpressionException.ERR_FACTOR_NOT_FOUND);
        }
    }

    /**
     * Longer spellings are tried before their prefixes, e.g. "<=" before "<", so a one-character
     * operator does not take the start of a two-character one. XML-escaped forms such as "&lt="
     * and "&gt", written without a semicolon, are accepted alongside the plain characters.
     */
    private int relop()
    {
        if (m_parse.parseLiteral("=="))
        {
          return RELOP_EQ;
        }
        else if (m_parse.parseLiteral("!="))
        {
          return RELOP_NE;
        }
        else if (m_parse.parseLiteral("<="))
        {
          return RELOP_LE;
        }
        else if (m_parse.parseLiteral("&lt="))
        {
          return RELOP_LE;
        }
        else if (m_parse.parseLiteral("=<"))
        {
          return RELOP_LE;
        }
        else if (m_parse.parseLiteral("=&lt"))
        {
          return RELOP_LE;
        }
        else if (m_parse.parseLiteral(">="))
        {
          return RELOP_GE;
        }
        else if (m_parse.parseLiteral("&gt="))
        {
          return RELOP_GE;
        }
        else if (m_parse.parseLiteral("=>"))
        {
          return RELOP_GE;
        }
        else if (m_parse.parseLiteral("=&gt"))
        {
          return RELOP_GE;
        }
        else if (m_parse.parseLiteral("<"))
        {
          return RELOP_LT;
        }
        else if (m_parse.parseLiteral("&lt"))
        {
          return RELOP_LT;
        }
        else if (m_parse.parseLiteral(">"))
        {
          return RELOP_GT;
        }
        else if (m_parse.parseLiteral("&gt"))
        {
          return RELOP_GT;
        }
        else if (m_parse.parseLiteral("in"))
        {
          return RELOP_IN;
        }
        else if (m_parse.parseLiteral("!in"))
        {
          return RELOP_NI;
        }
        else if (m_parse.parseLiteral("not in"))
        {
          return RELOP_NI;
        }
        else
        {
          return 0;
        }
    }

    /**
     * Reads "( list )" after in or not in and hands the text between the parentheses to
     * DsdInfactor, e.g. "(1,3:5)"; an empty or unparsable list raises ERR_INFACTOR_NOT_FOUND.
     */
    private DsdInfactor inOpFactor() throws XmlParseException, DsdExpressionException
    {
        if (!m_parse.parseLiteral("("))
        {
          throw new DsdExpressionException(DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
        }
        String in = m_parse.parseUpTo(")");
        DsdInfactor inf = new DsdInfactor(in, m_dsd);
        if (!inf.isValid()) 
        {
        	throw new DsdExpressionException(DsdExpressionException.ERR_INFACTOR_NOT_FOUND);
        }
        if (!m_parse.parseLiteral(")"))
        {
          throw new DsdExpressionException(DsdExpressionException.ERR_CLOSE_PAREN_NOT_FOUND);
        }
        return inf;
   }

	/**
	 * Evaluates a chain of comparisons left to right, each result (1 or 0) becoming the left
	 * operand of the next. For "1 < 2 == 1", (1<2) gives 1, then 1==1 gives 1, so the term is
	 * true. A lone integer is true when it is non-zero.
	 */
	private boolean boolTerm() throws DsdExpressionException  
	{
        int o1;
        int op;
        try
        {
          o1 = intFactor();
          while ((op = relop()) != 0)
          {
            try
            {
              switch (op)
              {
                case RELOP_EQ:
                     o1 = (o1 == intFactor()) ? 1 : 0;
                     break;
                case RELOP_NE:
                     o1 = (o1 != intFactor()) ? 1 : 0;
                     break;
                case RELOP_LE:
                     o1 = (o1 <= intFactor()) ? 1 : 0;
                     break;
                case RELOP_GE:
                     o1 = (o1 >= intFactor()) ? 1 : 0;
                     break;
                case RELOP_LT:
                     o1 = (o1 < intFactor()) ? 1 : 0;
                     break;
                case RELOP_GT:
                     o1 = (o1 > intFactor()) ? 1 : 0;
                     break;
                // in and not in test o1 against a parenthesised list instead of reading another
                // intFactor.
                case RELOP_IN:
                     {
                       DsdInfactor inf = inOpFactor();
                       o1 = (inf.test(o1)) ? 1 : 0;
                     }
                     break;
                case RELOP_NI:
                     {
                       DsdInfactor inf = inOpFactor();
                       o1 = (!inf.test(o1)) ? 1 : 0;
                     }
                     break;
                default:
                     break;
              }
            }
            catch(Exception e)
            {
            	// Only exceptions that carry a message print anything; DsdExpressionException
            	// never passes text to Exception, so its codes are not shown here.
            	if (e.getMessage() != null)
            		System.out.println("Error: " + e.getMessage());
            	throw new DsdExpressionException(DsdExpressionException.ERR_TERM_NOT_FOUND);
            }
          }
        }
        catch (Exception f)
        {
        	if (f.getMessage() != null)
        		System.out.println("Error: " + f.getMessage());
          // If the integer form fails anywhere, the term is re-read as two string factors joined
          // by == or != and compared ignoring case; any other operator, or a second failure,
          // raises ERR_TERM_NOT_FOUND.
          String s1;
          String s2;
          try
          {
            s1 = stringFactor();
            op = relop();
            s2 = stringFactor();
            switch (op)
            {
              case RELOP_EQ:
                   return s1.equalsIgnoreCase(s2);
              case RELOP_NE:
                   return (!s1.equalsIgnoreCase(s2));
              default:
                   throw new DsdExpressionException(DsdExpressionException.ERR_UNSUPPORTED_OPERATOR);
            }
          }
          catch(Exception g)
          {
        	  if (g.getMessage() != null)
        		  System.out.println("Error: " + g.getMessage());
              throw new DsdExpressionException(DsdExpressionException.ERR_TERM_NOT_FOUND);
          }
        }
        return o1 != 0;
    }

    /**
     * Recognises "and" and "or" and their symbolic forms, with the ampersands written as "&amp"
     * without semicolons; returns 0 when neither follows.
     */
    private int boolOp()
    {
        if (m_parse.parseLiteral("and"))
        {
          return BOOLOP_AND;
        }
        else if (m_parse.parseLiteral("&amp&amp"))
        {
          return BOOLOP_AND;
        }
        else if (m_parse.parseLiteral("or"))
        {
          return BOOLOP_OR;
        }
        else if (m_parse.parseLiteral("||"))
        {
          return BOOLOP_OR;
        }
        else
        {
          return 0;
        }
    }

    /**
     * Combines terms strictly left to right, with no precedence of and over or. For "1==1 or 1==2
     * and 1==2", t1 stays true after the or, then true and false gives false.
     */
    private boolean boolExpr() throws DsdExpressionException
    {
        boolean t1 = boolTerm();
        int o;
        while ((o = boolOp()) != 0)
        {
          // The right term is always parsed, so a bad right term still raises even when the left
          // decides the result.
          boolean t2 = boolTerm();
          // A term that decides its operator leaves t1 as it is, and the operators after it
          // are still read.
          if ((o == BOOLOP_AND) && (!t1))
          {
            continue;
          }
          else if ((o == BOOLOP_OR) && t1)
          {
            continue;
          }
          switch (o)
          {
            case BOOLOP_AND:
                 t1 = t1 && t2;
                 break;
            case BOOLOP_OR:
                 t1 = t1 || t2;
                 break;
            default:
                 break;
          }
        }
        return t1;
    }

	/**
	 * Resetting the cursor lets the same expression be evaluated again. Any exception, including
	 * one from a malformed expression, yields false instead of propagating.
	 */
	public boolean eval() 
	{
        m_parse.reset();
        try
        {
             return boolExpr();
        }
        catch (Exception e)
        {
        }
        return false;
	}
}
