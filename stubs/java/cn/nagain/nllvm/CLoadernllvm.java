// Stand-in for the code packer's native loader (cn.nagain.nllvm.CLoadernllvm). The packer kept the
// method bodies of com.belvaren.ui.activity in a native library; those bodies are Java now, so
// load() has nothing left to load. The `CLoadernllvm.load();` initializer blocks stay as they are.
package cn.nagain.nllvm;

public final class CLoadernllvm {

    private CLoadernllvm() {
    }

    public static void load() {
    }
}
