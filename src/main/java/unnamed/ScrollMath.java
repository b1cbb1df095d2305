package unnamed;

/** Scroll arithmetic of the list controls. */
public final class ScrollMath
{
  /** The scroll position after moving delta from saved (the other way when invert), kept within the content. */
  public static int computeScroll(boolean invert, int saved, int delta, int view, int content)
  {
    int scroll = saved + (invert ? -delta : delta);
    if (scroll > content - view)
      scroll = content - view;
    // The lower bound is applied last, so content shorter than the view gives 0 and never a
    // negative scroll: view 100, content 60 gives 0.
    return scroll < 0 ? 0 : scroll;
  }
}
