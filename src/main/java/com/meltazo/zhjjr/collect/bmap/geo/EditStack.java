/*
 * Undo/redo history of EditHelp snapshots kept in two stacks. exe records a new snapshot and drops
 * all redo entries. undo and redo each move the top entry to the other stack and return it, or
 * return null when the source stack is empty.
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import java.util.Stack;

/**********************************************
 *  
 *  设置百度矢量编辑的辅助工作类，主要实现了历史记录的保存以及可被恢复存储。
 * 
***********************************************/
public class EditStack {
	private Stack<EditHelp> undoStack;
	private Stack<EditHelp> redoStack;
	
	public EditStack(){
		this.undoStack = new Stack<EditHelp>();
		this.redoStack = new Stack<EditHelp>();
		clear();
	}
	
	/**清空*/
	public void clear(){
		undoStack.clear();
		redoStack.clear();
	}
	
	/**撤销存在否*/
	public boolean isEnableUndo(){ return !undoStack.isEmpty();}
	
	/**重做存在否*/
	public boolean isEnableRedo(){ return !redoStack.isEmpty();}
	
	/**撤销，最后位置*/
	public EditHelp lastElement(){
		// Throws NoSuchElementException when the undo stack is empty, so check isEnableUndo first.
		return undoStack.lastElement();
	}
	
	/**执行，压入撤销堆栈，清空重做堆栈*/
	public void exe(EditHelp editHelp){
		undoStack.add(editHelp);//压入
		// A new edit makes every previously undone step unreachable.
		redoStack.clear();
	}

	/**从撤销压入重做*/
	public EditHelp undo(){
		EditHelp undoEditHelp = null;
		if(undoStack.isEmpty())
			return undoEditHelp;
		undoEditHelp = undoStack.pop();//弹出
		redoStack.add(undoEditHelp);//压入
		return undoEditHelp;
	}

	/**从重做压入撤销*/
	public EditHelp redo(){
		EditHelp redoEditHelp = null;
		if(redoStack.isEmpty())
			return redoEditHelp;
		redoEditHelp = redoStack.pop();//弹出
		undoStack.add(redoEditHelp);//压入
		return redoEditHelp;
	}
	
	
}
