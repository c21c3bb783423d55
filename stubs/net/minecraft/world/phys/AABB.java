// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.AABB: an immutable axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public AABB m_82400_(double d) { return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d); }
    public AABB m_82386_(double x, double y, double z) { return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }

    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    /** The point where the segment from-to enters this box from outside. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] min = { f_82288_, f_82289_, f_82290_ }, max = { f_82291_, f_82292_, f_82293_ };
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ }, end = { to.f_82479_, to.f_82480_, to.f_82481_ };
        double enter = 0, leave = 1;
        for (int axis = 0; axis < 3; axis++) {
            double d = end[axis] - start[axis];
            if (Math.abs(d) < 1.0E-7) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return Optional.empty();
                continue;
            }
            double t1 = (min[axis] - start[axis]) / d, t2 = (max[axis] - start[axis]) / d;
            enter = Math.max(enter, Math.min(t1, t2));
            leave = Math.min(leave, Math.max(t1, t2));
            if (enter > leave) return Optional.empty();
        }
        return enter <= 0 ? Optional.empty() : Optional.of(from.m_165921_(to, enter));
    }

    public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
