/*
 * Turns the text answer to a point read into a status value whose kind follows the parent control
 * point. parseReadValue stores the raw answer on the point id and takes the text after the first
 * '='. String points get that whole text, while numeric, boolean and enum points get only its
 * first space-delimited token, each sent to a matching parser. Those parsers share
 * stringToNumeric, and the boolean and enum ones fall back to the point's facets when the token is
 * not numeric. They read the point field, so they rely on parseReadValue having set it first.
 */
package com.tridium.andoverInfinity.comm.rsp;

import com.tridium.andoverInfinity.identify.BInfinityPointId;
import com.tridium.andoverInfinity.point.BInfinityProxyExt;
import com.tridium.ddf.comm.req.IDdfReadable;
import com.tridium.ddf.comm.rsp.BDdfResponse;
import com.tridium.ddf.comm.rsp.BIDdfReadResponse;

import javax.baja.control.BControlPoint;
import javax.baja.control.BStringPoint;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BString;
import javax.baja.sys.InvalidEnumException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class BInfinityReadPointResponse
   extends BDdfResponse
   implements BIDdfReadResponse
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Field: answer
////////////////////////////////////////////////////////////////

  private String answer;

  /**
   * Parent point of the readable being parsed, set in parseReadValue and read by the enum and
   * boolean fallbacks for its facets.
   */
  private BControlPoint point;

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BInfinityReadPointResponse() {}

  public BInfinityReadPointResponse(String answer) { this.answer = answer; }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInfinityReadPointResponse.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  static final Lexicon lex = Lexicon.make(BInfinityReadPointResponse.class);

  /**
   * Returns null in three cases: the readable is not an Infinity proxy ext, the answer has no '=',
   * or the point is none of the four handled kinds. Example: answer "X = 72.5 DEG F" gives
   * tempString "72.5 DEG F" and tempNumber "72.5".
   */
  public BStatusValue parseReadValue(IDdfReadable ddfReadable)
  {
    if (ddfReadable instanceof BInfinityProxyExt)
    {
      BInfinityProxyExt proxyExt = (BInfinityProxyExt)ddfReadable;
      point                      = proxyExt.getParentPoint();

      ((BInfinityPointId)proxyExt.getPointId()).setRawResponse(answer);

      String tempString = null;
      String tempNumber = null;
      int eqIndex       = answer.indexOf('=');

      if (eqIndex == -1)
        return null;
      else
        tempString = answer.substring(eqIndex + 1).trim();

      int spaceIndex = tempString.indexOf(" ");

      if (spaceIndex == -1)
        tempNumber = tempString;
      else
        tempNumber = tempString.substring(0, spaceIndex);

      // String points keep the full text after '=', units included.
      if (point instanceof BStringPoint)
      {
        return new BStatusString(tempString);
      }
      else
      if (point instanceof BINumeric)
      {
        return parseNumeric(tempNumber);
      }
      else
      if (point instanceof BIBoolean)
      {
        return parseBoolean(tempNumber);
      }
      else
      if (point instanceof BIEnum)
      {
        return parseEnum(tempNumber, proxyExt);
      }
    }
    return null;
  }

  private final BStatusNumeric parseNumeric(String tempNumber)
    throws NumberFormatException
  {
    return new BStatusNumeric(stringToNumeric(tempNumber));
  }

  /**
   * The token is first read as an ordinal into the enum range of a copy of the proxy's read value,
   * so "2" selects ordinal 2 and "On" selects ordinal 1 via stringToNumeric. Any other text is
   * matched as a tag in the point's range facet, and an unmatched tag propagates
   * NumberFormatException.
   */
  private final BStatusEnum parseEnum(String tempNumber, BInfinityProxyExt proxyExt)
    throws NumberFormatException
  {
    double tempDouble   = 0;
    BStatusEnum tempEnum  = (BStatusEnum)proxyExt.getReadValue().newCopy();
    
    try
    {
       tempDouble = stringToNumeric(tempNumber);
       tempEnum   = (BStatusEnum)proxyExt.getReadValue().newCopy();
       tempEnum.setValue((BEnum)tempEnum.getValue().getRange().get((int)tempDouble));
    }
    catch (NumberFormatException e)
    {
       tempEnum.setValue(getEnum(tempNumber, point.getFacets()));
    }
    
    return tempEnum;
  }

  /**
   * Tries integer parsing before decimal after dropping one trailing '%', so "45%" gives 45.0.
   * Ignoring case, On/True give 1, -On gives -1 and Off/False give 0, and anything else throws
   * NumberFormatException.
   */
  private final double stringToNumeric(String tempNumber)
    throws NumberFormatException
  {
    double result = 0;
    if (tempNumber.endsWith("%"))
      tempNumber = tempNumber.substring(0, tempNumber.length() - 1);
    try
    {
      result = Integer.parseInt(tempNumber);
    }
    catch (NumberFormatException e)
    {
      try
      {
        result = Double.parseDouble(tempNumber);
      }
      catch (NumberFormatException e1)
      {
        if (tempNumber.equalsIgnoreCase("On") || tempNumber.equalsIgnoreCase("True"))
          result = 1.0;
        else if (tempNumber.equalsIgnoreCase("-On"))
          result = -1.0;
        else if (tempNumber.equalsIgnoreCase("Off") || tempNumber.equalsIgnoreCase("False"))
          result = 0.0;
        else
          throw new NumberFormatException("not a number");
      }
    }
    return result;
  }

  /**
   * Rounds the numeric value and treats 0 as false and anything else as true, so "0.4" is false
   * and "0.6" is true. Text that is not numeric goes to getBoolean, and if that also fails the
   * original numeric error is rethrown.
   */
  private final BStatusBoolean parseBoolean(String tempNumber)
    throws NumberFormatException
  {
    try
    {
       BStatusNumeric temp = parseNumeric(tempNumber);
       return (Math.round(temp.getValue())==0 ? new BStatusBoolean(false):new BStatusBoolean(true));
    }
    catch (NumberFormatException e)
    {
      try
      {
        boolean result = getBoolean(tempNumber,point.getFacets());
        return new BStatusBoolean(result);
      }
      catch (Exception e1)
      {
        throw e;
      }
    }
  }
  
  /**
   * Throws NumberFormatException when there are no facets, no range facet, or the text is not a
   * tag in the range.
   */
  private final BEnum getEnum(String line, BFacets facets)
    throws NumberFormatException
  {
    if (facets != null && facets.get(BFacets.RANGE) != null)
    {
      try {
        return ((BEnumRange)facets.get(BFacets.RANGE)).get(line);
      }catch (InvalidEnumException e){
        throw new NumberFormatException("answer does not match an enum tag");
      }
    }
    throw new NumberFormatException("No Enum Defined");
  }
  
  /**
   * Checks the point's true and false text facets first, ignoring case, but only when both are
   * set. It then tries a lexicon entry keyed by the text whose value is "1" or "0", and otherwise
   * throws.
   */
  private final boolean getBoolean(String line, BFacets facets)
    throws NumberFormatException
  {
    if (facets != null)
    {
      BString boolTrue  = (BString)facets.get(BFacets.TRUE_TEXT);
      BString boolFalse = (BString)facets.get(BFacets.FALSE_TEXT);
      if (boolTrue != null && boolFalse != null)
      {
        if (line.equalsIgnoreCase(boolTrue.getString()))
          return true;
        else if (line.equalsIgnoreCase(boolFalse.getString()))
          return false;
      }
    }
    if ("1".equals(lex.getText("point.boolean.define." + line)))
      return true;
    else if ("0".equals(lex.getText("point.boolean.define." + line)))
      return false;
    throw new NumberFormatException("cannot convert string to boolean");
  }
}
