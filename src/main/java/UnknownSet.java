class UnknownSet extends ValueSet
// solution set that could not be found (runtime tells why)
{
} // class UnknownSet
