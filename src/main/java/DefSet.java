class DefSet extends ValueSet
// solution set: the whole domain of the equation
{
Equation origEqu;


  DefSet(Equation e)
  {
    origEqu = e;
  }


  public boolean equals(Object o)
  {
    if ( !(o instanceof DefSet) )
      return false;

    return origEqu == ((DefSet) o).origEqu;
  }


  public String toString()
  {
    return "D";
  }

} // class DefSet
