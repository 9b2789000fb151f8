/*
 * Sum and difference nodes share this layer, which decides whether a binary left/right node is a
 * polynomial or already fully simplified, and compares a newly entered term with the previous step
 * to mark sign errors. compareTo is the entry point: it returns at once on equal values, otherwise
 * dispatches on the old term's shape to compareToSumDiff, compareToPlusMinus or compareToBrack,
 * and falls back to the inherited comparison when none of them handled it. The bracket walks
 * descend the left chains of both terms in step, pairing right operands level by level.
 */
import java.awt.Graphics;

abstract class SumDiff extends SDPQ
{

/*!
-----------------------------------------------------------
SumDiff
-----------------------------------------------------------
!*/

SumDiff(String s,int beg,int i,int end,int x,int y)
throws TermException
{ super(s,beg,i,end,x,y);
}

/*!
-----------------------------------------------------------
isMonom()
-----------------------------------------------------------
!*/

	boolean isMonom() { return false; }

/*!
-----------------------------------------------------------
monomArray()
-----------------------------------------------------------
!*/

	boolean[] monomArray() { return null; }

/*!
-----------------------------------------------------------
isPolynom()
-----------------------------------------------------------
!*/

boolean isPolynom()
{ if (!left.isPolynom()) return false;
  // The left side may be any polynomial, but the right side must be one monomial, so a chain a+b+c
  // is checked one summand per level.
  if (!right.isMonom()) return false;
  Value r= right.value;
  if (r instanceof NumVal) return true;
  if (r instanceof PolVal) return true;
  // Any other value is cast to QPolVal and counts only when its denominator is an integer.
  return ((QPolVal)r).denom.isInt();
}

/*!
-----------------------------------------------------------
isReady()
-----------------------------------------------------------
!*/

boolean isReady()
{ if (!isPolynom()) return false;
  if (!left.isReady()) return false;
  if (!right.isReady()) return false;
  QPolVal ql= left.value.toQPolVal(),qr= right.value.toQPolVal();
  if (!ql.denom.isInt() || !qr.denom.isInt()) return false;
  PolVal pl= ql.zähler, pr= qr.zähler;
  // The right side must hold exactly one monomial; a single equivalent summand on the left is
  // enough to return false.
  if (pr.getSize()!=1) return false;
  Monom mr= pr.getSummand(0);
  for (int i=0; i<pl.getSize(); i++)
  { if (pl.getSummand(i).isEquiv(mr)) return false;
  }
  return true;
}

/*!
-----------------------------------------------------------
compareToSDBrack()
-----------------------------------------------------------
!*/

boolean compareToSDBrack(Graphics g,SumDiff old)
{ if (!(old.right instanceof Brack)) return false;
  Brack br= (Brack)old.right;
  // signBr is -1 for a subtracted bracket, flipping every expected sign inside it.
  int signBr= (old instanceof Sum) ? 1: -1;
  if (!(br.arg instanceof SumDiff)) return false;
  SumDiff sd0= (SumDiff)(br.arg), sd1= this;
  while (true)
  { int sign0= (sd0 instanceof Sum) ? 1: -1;
    int sign1= (sd1 instanceof Sum) ? 1: -1;
    // si is the sign the new right operand should carry relative to the bracketed one; for old
    // a-(b+c) and new (a-b)-c, signBr=-1, sign0=+1 and sign1=-1 give si=+1, so c against c is
    // accepted.
    int si= sign1*signBr*sign0;
    Term t0r= sd0.right, t1r= sd1.right;
    // Differing magnitudes are compared recursively and also flagged when si is -1; equal
    // magnitudes are flagged only when the sign contradicts si.
    if (!t1r.value.equalsAbs(t0r.value))
    { t1r.compareTo(g,t0r);
      if (si==-1) sd1.wrongSign(g);
    }
    else
    { if (  (si==1 && t1r.value.equalsNeg(t0r.value))
          ||(si==-1 && t1r.value.equals(t0r.value))
         ) sd1.wrongSign(g);
    }
    Term t0= sd0.left, t1= sd1.left;
    if (t0 instanceof SumDiff && t1 instanceof SumDiff)
    { sd0= (SumDiff)t0;
      sd1= (SumDiff)t1;
      continue;
    }
    // At the bracket's first term the new chain needs one more level: its right operand pairs with
    // that term and its left operand with old.left, otherwise the walk gives up.
    if (!(t1 instanceof SumDiff)) return false;
    sd1= (SumDiff)t1;
    sign1= (sd1 instanceof Sum) ? 1: -1;
    // The first bracketed term has no operator of its own, so only this node's sign and the
    // bracket sign count.
    si= sign1*signBr;
    t1r= sd1.right;
    if (!t1r.value.equalsAbs(t0.value)) t1r.compareTo(g,t0);
    else
    { if (   (si==1 && !t1r.value.equals(t0.value))
           ||(si==-1 && !t1r.value.equalsNeg(t0.value))
          ) sd1.wrongSign(g);
    }
    sd1.left.compareTo(g,old.left);
    return true;
  }
}

/*!
-----------------------------------------------------------
compareToSumDiff()
-----------------------------------------------------------
!*/

boolean compareToSumDiff(Graphics g,SumDiff old)
{ boolean corrected= false;
  // Without a bracket, a swapped operator over an unchanged left operand is marked as a wrong sign
  // and only the right operands are compared further.
  if (old.right instanceof Brack) corrected= compareToSDBrack(g,old);
  else if (  (this instanceof Sum && old instanceof Diff)
	       ||(this instanceof Diff && old instanceof Sum)
	      )
    { if (left.value.equals(old.left.value))
      { wrongSign(g);
        right.compareTo(g,old.right);
	corrected= true;
      }
    }
  return corrected;
}

/*!
-----------------------------------------------------------
compareToPlusMinus()
-----------------------------------------------------------
!*/

boolean compareToPlusMinus(Graphics g,PlusMinus old)
{ if (!(old.arg instanceof Brack)) return false;
  Brack br= (Brack)old.arg;
  // The same walk for a sign applied to a bracket, such as old -(a+b) against new -a-b, where
  // signBr=-1.
  int signBr= (old instanceof Plus) ? 1: -1;
  if (!(br.arg instanceof SumDiff)) return false;
  SumDiff sd0= (SumDiff)(br.arg), sd1= this;
  while (true)
  { int sign0= (sd0 instanceof Sum) ? 1: -1;
    int sign1= (sd1 instanceof Sum) ? 1: -1;
    int si= sign1*signBr*sign0;
    Term t0r= sd0.right, t1r= sd1.right;
    if (!t1r.value.equalsAbs(t0r.value))
    { t1r.compareTo(g,t0r);
      if (si==-1) sd1.wrongSign(g);
    }
    else
    { if (  (si==1 && t1r.value.equalsNeg(t0r.value))
          ||(si==-1 && t1r.value.equals(t0r.value))
         ) sd1.wrongSign(g);
    }
    Term t0= sd0.left, t1= sd1.left;
    if (t0 instanceof SumDiff && t1 instanceof SumDiff)
    { sd0= (SumDiff)t0;
      sd1= (SumDiff)t1;
      continue;
    }
    // Here the remaining left operands pair directly; a same-magnitude term whose sign contradicts
    // signBr is underlined rather than marked as a wrong sign.
    if (!t1.value.equalsAbs(t0.value)) t1.compareTo(g,t0);
    else
    { if (  (signBr==1 && t1.value.equalsNeg(t0.value))
          ||(signBr==-1 && t1.value.equals(t0.value))
         ) sd1.left.underline(g);
    }
    return true;
  }
}

/*!
-----------------------------------------------------------
compareToBrack()
-----------------------------------------------------------
!*/

boolean compareToBrack(Graphics g,Brack old)
{ compareTo(g,old.arg);
  return true;
}

/*!
-----------------------------------------------------------
compareTo()
-----------------------------------------------------------
!*/

void compareTo(Graphics g,Term old)
{ boolean corrected= false;
  if (value.equals(old.value)) return;
  if (old instanceof SumDiff) corrected= compareToSumDiff(g,(SumDiff)old);
  else if (old instanceof PlusMinus) corrected |= compareToPlusMinus(g,(PlusMinus)old);
  else if (old instanceof Brack) corrected |= compareToBrack(g,(Brack)old);
  // When no special case handled the old shape, the inherited comparison marks the difference.
  if (!corrected) super.compareTo(g,old);
}

}
