/*
 * Carries the int position given at construction; the value is private and has no setter, so it
 * cannot change afterwards.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class CertifyCommitSuccessEvent {
    private int position;

    public CertifyCommitSuccessEvent(int position) {
        this.position = position;
    }

    public int getPosition(){
        return position;
    }
}
