// Stand-in for the Xiaoneng (NTalker) chat SDK's ChatParamsBody (cn.xiaoneng.coreapi), which can't be had
// here: the parameters of a chat; the code fills in the goods (itemparams) directly.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public ItemParamsBody itemparams = new ItemParamsBody();
}
