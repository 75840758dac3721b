/*
 * Frames a byte payload into an output whose length is a multiple of 8, and unframes it again.
 * Each full 8-byte group is handed to the state object a. Encoding writes a header byte whose low
 * 3 bits hold a pad count, that many random pad bytes, two more random bytes, the payload and
 * seven zero bytes. Decoding reads the pad count back, steps over the same header bytes, rebuilds
 * the payload by XOR and returns null unless the last seven bytes come out zero. Both methods
 * reset and reuse the fields of a, so calls on one instance must not overlap.
 */
package com.tencent.tmsqmsp.sdk.f;

import com.tencent.mapsdk.internal.tp;

public class b {

    //加解密状态
    tp a = new tp();

    /*======解码函数在此实现=====*/
    /*输入: buf  密文缓冲区开始地址                     */
    /*     offset 密文起始偏移                          */
    /*     inlen  密文长度                              */
    /*     k      用户密钥                              */
    /*======================*/
    public byte [] a(byte buf[],int offset,int inlen,byte k[])
    {

        int i;
        int count;
        byte decrypted[];
        int len;

        a.e=a.d=0;
        a.h = k;
        byte bbuf[]=new byte[8+offset];

        // The smallest frame, for an empty payload, is 6 pad + 0 + 10 = 16 bytes, so unaligned or
        // shorter input is refused with null.
        if(inlen%8!=0 || inlen<16)
            return null;

        a.b = a.a(buf,offset);
        a.f=a.b[0]&0x07; //取得pad头部信息，真正数据的起始位方便后面去头去尾

        //可见payload部分
        len= inlen-a.f-10;//这个变量其实就是真正数据的长度
        // Payload length is the total minus the pad and the 10 fixed bytes; for inlen=16 and pad 1
        // this gives 5.
        if(len<0)
            return null;

        for(i=offset;i<offset+8; i++) // 8 byte null
            bbuf[i]=0;//初始化临时解码区

        a.c = new byte [len];

        //这些分块参数再次初始化
        a.e=0;
        a.d=8;
        a.j=8;

        //跳过头部的填充字节
        a.f++;
        // Steps a.f over the two random bytes, calling a.a(buf,offset,inlen) whenever a.f reaches
        // 8.
        a.g=1;
        while(a.g<=2)
        {
            if(a.f<8)
            {
                a.f++;
                a.g++;
            }
            if(a.f==8)
            {
                if(a.a(buf,offset, inlen))
                    bbuf = buf;
                else
                    return null;
            }
        }

        //取出真正的数据
        count=0;
        while (count!=len)
        {
            if(a.f<8)
            {
                // Until the first refill, bbuf is the zeroed scratch block, so the byte equals
                // a.b[a.f]; after a refill, bbuf is the input itself and a.e picks which input
                // bytes are XORed in.
                a.c[count] = (byte)(bbuf[offset+a.e+a.f]^a.b[a.f]);
                count++;
                a.f++;
            }
            if(a.f==8)
            {
                a.e = a.d-8;
                if(a.a(buf,offset, inlen))
                    bbuf = buf;
                else
                    return null;
            }
        }
        //校验尾部7个字节必须为0
        for(a.g=1; a.g<8;a.g++)
        {
            if(a.f<8)
            {
                if((bbuf[offset+a.e+a.f]^a.b[a.f])!=0)
                    return null;
                a.f++;
            }
            if(a.f==8)
            {
                a.e = a.d;
                if(!a.a(buf,offset, inlen))
                    return null;
                bbuf = buf;
            }
        }

        //返回结果
        decrypted = a.c;


        return decrypted;

    }

    /*======编码函数在此实现======*/

    /*输入: in 源字符串缓冲区                                               */
    /*     k 用户输入key                                                  */
    /*======================*/
    public byte [] a(byte in[],byte k[])
    {

        byte encrypted[];
        int inpos,count;
        int insize=in.length;

        //初始化部分
        a.a = new byte[8];
        a.b = new byte[8];
        a.f=1;
        a.g=0;
        a.e=0;
        a.d=0;
        a.h = k;
        a.i = true;

        //这儿是pad头部信息的生成
        //真正数据的开始位置，与后面数据的终止位置相关联
        a.f = (insize+10) % 8;
        // For insize=5, (5+10)%8=7 gives a pad of 1 and a 16-byte output; for insize=6 the
        // remainder is 0 and no pad is added.
        if (a.f != 0)
            a.f = 8 - a.f;

        //这儿是输出结果的范围
        a.c = new byte[a.f+insize+10];

        //随机生成一个字节，并且把结尾3位改为size
        a.a[0] = (byte)((a.k.nextInt() & 0xf8) | a.f);

        //随机填充
        for(int icount=1;icount<=a.f;icount++)
            a.a[icount] = (byte)(a.k.nextInt() & 0xff);
        // Index 0 holds the header and 1..pad the pad bytes, so the two random bytes start at
        // pad+1.
        a.f++;

        //b数组清零
        for(count=0; count<8; count++)
            a.b[count]=0;

        //再填充2个随机字节
        a.g=1;
        while(a.g<=2)
        {
            if(a.f<8)
            {
                a.a[a.f] = (byte)(a.k.nextInt() & 0xff);
                a.f++;
                a.g++;
            }
            if(a.f==8)
                a.a();
        }
        //输入计数器和输出计数器均指向首字节
        inpos=0;
        count=insize;

        // Copies the payload into a.a one byte at a time, calling a.a() each time position 8 is
        // reached; an empty input skips the loop.
        while(count > 0)
        {
            if(a.f<8)
            {
                a.a[a.f] = in[inpos];
                a.f++;
                count--;
                inpos++;
            }
            if(a.f==8)
                a.a();
        }

        //pad 7 bytes null
        a.g=1;
        while (a.g<=7)
        {
            if(a.f<8)
            {
                a.a[a.f] = 0;
                a.g++;
                a.f++;
            }
            if(a.f==8)
                a.a();
        }

        // Length is pad+insize+10, which the pad arithmetic above keeps a multiple of 8.
        encrypted = a.c;

        return encrypted;
    }

}
