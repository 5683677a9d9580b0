package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.framework.windowmanagement.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The pure implementation for the NavigationHistory.
 */
public class NavigationHistory implements INavigationHistory {

  /** The capacity of the History */
  private static final int CAPACITY = 50;

  /** The window manager */
  private WindowManager windowManager = null;
  /** The history */
  private ArrayList<Integer> history = new ArrayList<Integer>(CAPACITY);
  /** The position of the current window in history */
  private int activeWindow = 0;

  /** The back action */
  private NavigationHistoryAction backwardAction = null;
  /** The forward action */
  private NavigationHistoryAction forwardAction = null;

  /** True if the last navigation step went forward */
  private boolean removeForward = false;

  /**
   * Constructor
   * @param windowManager The WindowManager
   */
  public NavigationHistory (WindowManager windowManager) 
  {
    this.windowManager = windowManager;
  }

  /* (non-Javadoc)
   * @see INavigationHistory#getCurrentWindowId()
   */
  public int getCurrentWindowId() 
  {
    return getWindow(activeWindow);
  }

  /* (non-Javadoc)
   * @see INavigationHistory#getWindowIds()
   */
  public int[] getWindowIds() 
  {
    int[] ids = new int[history.size()];
    for (int i = 0; i < ids.length; ++i) 
    {
      ids[i] = history.get(i).intValue();
    }
    return ids;
  }

  /* (non-Javadoc)
   * @see INavigationHistory#addWindow(int)
   */
  public void addWindow(int windowId) 
  {  
    Integer lastEntry = null;
    if (!history.isEmpty()) 
    {
      lastEntry = history.get(activeWindow);
    }
    // Re-adding the window already at the current position leaves the history unchanged.
    if (null == lastEntry || lastEntry.intValue() != windowId) 
    {
      removeForwardWindows();
      // At 50 entries the oldest is evicted, so the history never exceeds CAPACITY.
      if (CAPACITY == history.size()) 
      {
        history.remove(0);
      }
      history.add(windowId);
      activeWindow = history.size() - 1;
    }
    
    optimizeHistory();
    updateActions();
    
  }

  /**
   * Removes all windows which are forward
   */
  private void removeForwardWindows() 
  {
    int size = history.size();
    for (int i = activeWindow + 1; i < size; i++) 
    {
      // Entries shift left after each removal, so the same index is removed each time. Example:
      // size 5, active 1 removes three entries and keeps indexes 0 and 1.
      history.remove(activeWindow + 1);
    }

    updateActions();
  }

  /* (non-Javadoc)
   * @see INavigationHistory#removeWindows(int)
   */
  public void removeWindows(int windowId) 
  {
    Iterator it = history.iterator();
    int index = 0;
    int modify = 0;
    int currentActiveWindowId = getWindow(activeWindow); 
    while (it.hasNext()) 
    {
      // index is the original position, because it also advances past removed entries. Each
      // removal before the active entry moves the active position down by one.
      if (((Integer) it.next()).equals(windowId)) 
      {
        if(index < activeWindow)
        {
          modify++;
        }
        else
        {
          // If the removed entry is the active one, the position moves back when it was the last
          // entry or the last step went forward, unless it was the first. Otherwise it lands on
          // the next entry. Example: [A,B,C] with active B and B removed gives C, or A after a
          // forward step.
          if(!(it.hasNext()) && index == activeWindow)
          {
            modify++;
          }
          else if(index == activeWindow && index > 0 && removeForward && currentActiveWindowId == windowId)
          {
        	//currentActiveWindowId == windowId means that this window is active currently,
        	//removeForward true means the last step used the "forward" button
            modify++;
          }
        }
        it.remove();
      }
      index++;
    }
    activeWindow = activeWindow - modify;
    
    optimizeHistory();
    updateActions();
  }
  
  /**
   * Optimize the history by removing consecutive duplicate entries
   */
  private void optimizeHistory() 
  {
    Iterator it = history.iterator();
    Integer compareEntry = null;
    // index lags one behind the element being checked. So a duplicate at original position p
    // adjusts the position when p <= activeWindow. Example: [A,A,B] with active 2 becomes [A,B]
    // with active 1.
    int index = -1;
    int correctSelectionEntry = 0;
    while (it.hasNext()) 
    {
      Integer actualEntry = ((Integer) it.next());
      if (null != compareEntry && actualEntry.equals(compareEntry)) 
      {
        if(index < activeWindow)
        {
          correctSelectionEntry++;
        }
        it.remove();
      }  
      else
      {
        compareEntry = actualEntry;
      }
      index++;
    }
    activeWindow = activeWindow - correctSelectionEntry;
  }

  /**
   * Method to forward the history
   */
  void forward() 
  {
    if (isForwardPossible()) 
    {
      shiftWindow(true);
    }
    updateActions();
    // The flag is recorded even when no move happened, and removeWindows reads it.
    removeForward = true;
  }

  /**
   * Method to backward the history
   */
  void backward() 
  {
    if (isBackwardPossible()) 
    {
      shiftWindow(false);
    }
    updateActions();
    removeForward=false;
  }

  /**
   * @return true if it is possible to forward
   */
  boolean isForwardPossible() 
  {
    // Only the upper bound can fail while activeWindow >= -1.
    return 0 <= activeWindow + 1 && activeWindow + 1 < history.size();
  }

  /**
   * @return true if it is possible to backward
   */
  boolean isBackwardPossible() 
  {
    return 0 <= activeWindow - 1 && activeWindow - 1 < history.size();
  }

  /**
   * Shifts the window in forward direction (increase active window) if forwardDirection == true
   * Shifts the window in backward direction (decrease active window) if forwardDirection == false
   * @param forwardDirection The direction
   */
  private void shiftWindow(boolean forwardDirection) 
  {
    if (forwardDirection) 
    {
      activeWindow++;
    } 
    else 
    {
      activeWindow--;
    }
    int rightWindow = getWindow(activeWindow);
    // -1 means the index is out of range, and then nothing is activated.
    if (-1 != rightWindow) 
    {
      windowManager.activateWindow(rightWindow);
    }
    updateActions();
  }

  /**
   * @param activeWindowIndex The position in the history
   * @return The window id at the given position, or -1 if the position is out of range
   */
  private int getWindow(int activeWindowIndex) 
  {
    if (0 <= activeWindowIndex && activeWindowIndex < history.size()) 
    {
      return history.get(activeWindowIndex).intValue();
    }
    return -1;
  }

  /**
   * Makes the given window the current one in the history and activates it.
   * @param windowID  The desired window
   * @param isInternal unused
   */
  void shiftCurrentWindow(int windowID, boolean isInternal) 
  {
    // indexOf picks the first occurrence, or -1 if the window is absent.
    activeWindow = history.indexOf(Integer.valueOf(windowID));
    windowManager.activateWindow(windowID);
    updateActions();
  }

  /**
   * @param forwardAction The forward action
   */
  void setForwardAction(NavigationHistoryAction forwardAction) 
  {
    this.forwardAction = forwardAction;
    updateActions();
  }

  /**
   * @param backwardAction The back action
   */
  void setBackwardAction(NavigationHistoryAction backwardAction) 
  {
    this.backwardAction = backwardAction;
    updateActions();
  }

  /**
   * Updates the enabled status of the registered actions
   */
  private void updateActions() 
  {
    if (this.backwardAction != null) 
    {
      backwardAction.update();
    }
    if (this.forwardAction != null) 
    {
      forwardAction.update();
    }
  }

  /**
   * @return The window ids after the current position, nearest first
   */
  public int[] getForwardEntries() 
  {
    // Example: size 5, active 1 gives the ids at 2, 3, 4. max guards against an active index at or
    // past the end.
    int[] entries = new int[Math.max(0, history.size() - activeWindow - 1)];
    for (int i = activeWindow + 1; i < history.size(); i++) 
    {
      entries[i - activeWindow - 1] = getWindow(i);
    }
    return entries;
  }

  /**
   * @return The window ids before the current position, nearest first
   */
  public int[] getBackwardEntries() 
  {
    int[] entries = new int[Math.max(0, activeWindow)];
    for (int i = 0; i < activeWindow; i++) 
    {
      // Filled in reverse, so the nearest earlier entry comes first. Example: active 3 gives the
      // ids at 2, 1, 0.
      entries[activeWindow - 1 - i] = getWindow(i);
    }
    return entries;
  }
}
